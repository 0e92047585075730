package resource;

/** A held value with its size, so a cache can weigh it and free it. */
public interface Resource<Z> {
    int size();

    Class<Z> getResourceClass();

    Z get();

    void recycle();
}
