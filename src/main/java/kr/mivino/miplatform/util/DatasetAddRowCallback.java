/*
 * Receives each row MiPlatformUtil appends as a name-to-value map; MiPlatformUtil passes null as
 * the name.
 */
package kr.mivino.miplatform.util;

import java.util.Map;

public interface DatasetAddRowCallback{
    public void process(String name, Map<String, Object> map);
}
