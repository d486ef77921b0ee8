// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.build;

import com.borland.primetime.node.Node;

public abstract class Builder {
    public Builder() {}
    public abstract boolean isMakeable(Node a0);
    public abstract boolean isCleanable(Node a0);
    public abstract void beginUpdateBuildProcess(BuildProcess a0);
    public abstract void updateBuildProcess(BuildProcess a0, Node a1);
    public abstract void endUpdateBuildProcess(BuildProcess a0);
}
