/* Stand-in for DSBridge (wendu.dsbridge): completed by an async method to answer the page. */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T value);
}
