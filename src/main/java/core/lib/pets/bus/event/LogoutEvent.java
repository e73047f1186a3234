package core.lib.pets.bus.event;

/** Posted after the stored login has been cleared. */
public class LogoutEvent {
}
