package unnamed;

public final class RatingNode {
    public String id;
    // "-1" at the top of the tree
    public String parentId;
    public String title;
    public String key;
}
