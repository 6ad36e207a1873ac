package presentation;

/**
 * A view a presenter drives.
 */
public interface BaseView {
}
