package kr.mivino.miplatform.util;

public class MiPlatformError {

    // 입력데이터가 비었습니다.
    public static final int ERR_11001 = 11001;
    
    // 1개 이상의 데이터를 생성할 수 없습니다.
    public static final int ERR_11002 = 11002;
    
    // 입력 데이터가 유효하지 않거나, 검증되지 않았습니다.
    public static final int ERR_12001 = 12001;
    
    // 입력하신 데이터 중  {totalCnt}데이터가 유효하지 않거나, 검증되지 않았습니다.
    public static final int ERR_12002 = 12002;
    
    /**
     * Unknown codes get a generic message instead of an exception. The {totalCnt} placeholder of
     * 12002 is returned as is, for the caller to fill.
     */
    public static String getErrorMsg(int ErrorCode) {
        String msg = "";
        
        
        switch (ErrorCode) {

        case ERR_11001:
            msg = "입력 데이터가 비어 있습니다.";
            break;
        case ERR_11002:
            msg = "1개 이상의 데이터를 생성할 수 없습니다.";
            break;
        case ERR_12001:
            msg = "입력 데이터가 유효하지 않거나, 검증되지 않았습니다.";
            break;
        case ERR_12002:
            msg = "입력하신 데이터 중 {totalCnt}데이터가 유효하지 않거나, 검증되지 않았습니다.";
            break;
        default:
            msg = "알수 없는 오류가 발생하였습니다.";
            break;
        }
        return msg;
    }
    
}
