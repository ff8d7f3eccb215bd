// Stand-in for the SX plugin SDK (the host that loads this plug-in): called on a slot once its ad SDK has started.
package com.jalretro.sxpluginsdk;

public interface SXPermission {
    void PermissinLoad();
}
