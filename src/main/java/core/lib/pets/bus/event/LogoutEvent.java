package core.lib.pets.bus.event;

import apache.rio.pets.bus.event.VipEvent;

/**
 * Posted after the stored login has been cleared. The VIP state goes with the login, so the pages
 * waiting for VipEvent get it too.
 */
public class LogoutEvent extends VipEvent {
}
