package norratra;

/**
 * A node that NodeComparator compares; it declares no members.
 */
public interface TreeNode {
}
