/*
 * Contract for a startable, stoppable screenshot component that accepts requests.
 */
package screenshot;

public interface ScreenshotHandler {
    void start();

    void stop();

    void accept(Object requests);

    boolean isActive();
}
