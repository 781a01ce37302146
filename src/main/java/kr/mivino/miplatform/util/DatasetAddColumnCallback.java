package kr.mivino.miplatform.util;

/**
 * Invoked once after every column has been added; MiPlatformUtil always passes null as name.
 */
public interface DatasetAddColumnCallback {
    
    /**
     * dataset 에 label, 타입, 길이를 추가한후  ColumnInfoList 에 계산을 한다.
     * 
     * @param name 사용되어 지지 않음, null 값을 넘긴다.
     * @param columnInfoList
     */
    void process(String name, ColumnInfoList columnInfoList);
}
