package kr.mivino.miplatform.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

import org.springframework.util.ResourceUtils;

/**
 * junit  테스트 유니트 <br>
 * 결과 문자열을 파일에 기록된 결과값과 비교한다.
 */
public class JUnitUtil {

    
    /**
     * 결과 파일을 읽어 문자열로 돌려준다.
     * @param classPath 결과 파일 경로
     * @return 파일 내용
     * @throws Exception
     */
    public static String readResultFile(String classPath) throws Exception {
        // Every line, the last included, ends with CRLF whatever the file used, because readLine
        // strips its own line endings.
        StringBuffer sb = new StringBuffer();
        File resultFile = ResourceUtils.getFile(classPath);

        BufferedReader in = new BufferedReader(new FileReader(resultFile));
        String line = "";

        try {
            while ((line = in.readLine()) != null) {
                sb.append(line);
                sb.append("\r\n");
            }
        } finally {
            in.close();
        }

        return sb.toString();
    }
    
    /**
     * 결과 문자열이 파일에 기록된 결과값과 다르면 
     * 에러가 발생된다.
     * @param content 결과 문자열 
     * @param classPath 기록된  결과 파일 경로
     * @throws Exception
     */
    public static void AssertIsEquals(String content, String classPath) throws Exception {    
        // Tabs become four spaces and a CRLF is appended so content takes the same form
        // readResultFile returns; a file holding "a" and "b" on two lines reads back as
        // "a\r\nb\r\n".
        content = content.replaceAll("[\t]", "    "); 
        content = content + "\r\n";
        
        // The empty test comes first, but "".equals(null) is false, so a null path still reaches
        // the second test.
        if ("".equals(classPath) || classPath == null) {
            System.out.println("content : ");
            System.out.println(content);
            throw new Exception("classPath is null");
        }

        try {
            String fileContent = readResultFile(classPath);
            if (!content.equals(fileContent)) {
                System.out.println("content : ");
                System.out.println(content);
                System.out.println("fileContent : ");
                System.out.println(fileContent);
                throw new Exception("result is not Equals");
            }
        }catch (FileNotFoundException e) {
            System.out.println(content);
            throw new Exception("classPath File Not Found");
        }
    }
        

}
