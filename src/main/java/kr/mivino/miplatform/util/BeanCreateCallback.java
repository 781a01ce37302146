/*
 * Hook that MiPlatformUtil runs after each dataset row is mapped and validated into a bean.
 */
package kr.mivino.miplatform.util;

import com.tobesoft.platform.data.Dataset;

import kr.mivino.miplatform.validate.ValidateWrapper;

public interface BeanCreateCallback {
    void process(Dataset dataset, int row, Object bean,
            ValidateWrapper validate);
}
