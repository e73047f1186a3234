package pets.common.core.model.event;

/** Posted when a note was saved; the note list reloads. */
public class NoteEvent {
}
