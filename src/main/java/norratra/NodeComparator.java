/*
 * Three TreeNode operations: an int comparison, a sameness test and a string key.
 */
package norratra;

public interface NodeComparator {
    public int compareNodes(TreeNode node);

    public boolean sameNode(TreeNode first, TreeNode second);

    public String getNodeKey(TreeNode node);
}
