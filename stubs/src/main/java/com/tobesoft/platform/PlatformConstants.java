/*
 * Stand-in for the MiPlatform server library, which no registry serves: the interface that
 * kr.mivino.miplatform.util.MiPlatformConstants extends. The library reads none of its members.
 */
package com.tobesoft.platform;

public interface PlatformConstants {
}
