package modules.browser.app.event;

/**
 * Bus event: the home tab of the bottom bar was tapped while already selected.
 */
public class HomeReselectEvent {
}
