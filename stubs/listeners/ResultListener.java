// Stand-in for Play services' OnFailureListener.
package listeners;

public interface ResultListener {
    void onFailure(Exception exception);
}
