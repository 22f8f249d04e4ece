/*
 * Contract for tree nodes that expose an id, a parent, a display name, a settable selectTree
 * string, and sets of children.
 */
package com.galrelix.core.common.util;

import java.util.Set;

public interface SelectTree {
	public Long getId();

	public SelectTree getTreeParent();

	public String getTreeName();

	public String getSelectTree();

	public void setSelectTree(String selectTree);

	public Set<? extends SelectTree> getTreeChild();

	public Set<? extends SelectTree> getTreeChildRaw();

	public void setTreeChild(Set treeChild);
}
