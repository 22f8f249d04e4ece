package com.galrelix.core.common.util;

import java.util.Set;

public abstract interface SelectTree {
	public abstract Long getId();

	public abstract SelectTree getTreeParent();

	public abstract String getTreeName();

	public abstract String getSelectTree();

	public abstract void setSelectTree(String selectTree);

	public abstract Set<? extends SelectTree> getTreeChild();

	public abstract Set<? extends SelectTree> getTreeChildRaw();

	public abstract void setTreeChild(Set treeChild);
}
