package modules.browser.app.event;

/**
 * Bus event: the windows item of a bottom bar was tapped.
 */
public class ShowMultiWindowEvent {
}
