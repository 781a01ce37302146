/*
 * Extends the inherited PlatformConstants with three codes: CSV, DATASET and DATASET_FIRSTROW.
 */
package kr.mivino.miplatform.util;

import com.tobesoft.platform.PlatformConstants;

public interface MiPlatformConstants extends PlatformConstants {
    public static final int CSV = 100;
    public static final int DATASET = 101;
    public static final int DATASET_FIRSTROW = 102;
    
}
