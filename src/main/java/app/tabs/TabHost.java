/*
 * Provides the id of the container view that tab fragments are added into.
 */
package app.tabs;

import app.base.holder.Entity;

public interface TabHost extends Entity {

    /**
     * @return TabFragment 容器ID
     */
    int getContainerId();

}
