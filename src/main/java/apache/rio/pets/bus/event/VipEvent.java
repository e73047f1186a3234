package apache.rio.pets.bus.event;

/**
 * Posted on the EventBus when the member's VIP state may have changed (user info refreshed after a
 * purchase); the sound and chat pages rebuild their locks when they receive it.
 */
public class VipEvent {
}
