/*
 * Zero-argument callback that PermissionActivity runs after a permission request.
 */
package com.cybefen.clustersdk;

public interface Function {
    void fun();
}
