// Stand-in for the wandersnail adapter library's tree Node: a small working replacement written from
// the app's callers. A node of a tree list, known by its id, its parent's id and its depth.
package cn.wandersnail.adapter.tree;

public class Node<T> {
    protected int id;
    protected int pId;
    protected int level;

    public Node(int id, int pId, int level) {
        this.id = id;
        this.pId = pId;
        this.level = level;
    }
}
