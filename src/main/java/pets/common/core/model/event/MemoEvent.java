package pets.common.core.model.event;

/** Posted when a memo was saved; the memo list reloads. */
public class MemoEvent {
}
