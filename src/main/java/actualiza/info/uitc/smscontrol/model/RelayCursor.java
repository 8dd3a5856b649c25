/*
 * Writes Relay objects into the ObjectBox store: put reads each field through its getter, sends
 * the strings in two native calls and stores the returned id back on the entity. Relay_ supplies
 * the property ids and the id getter, and its cursor factory creates instances through Factory.
 */
package actualiza.info.uitc.smscontrol.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class RelayCursor extends Cursor<Relay> {
  private static final Relay_.RelayIdGetter ID_GETTER = Relay_.__ID_GETTER;

  private final static int __ID_name = Relay_.name.id;
  private final static int __ID_no = Relay_.no.id;
  private final static int __ID_password = Relay_.password.id;
  private final static int __ID_newPassword = Relay_.newPassword.id;
  private final static int __ID_registrationCode = Relay_.registrationCode.id;

  public RelayCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, Relay_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(Relay entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(Relay entity) {
    String name = entity.getName();
    // A property id of 0 makes the collect call skip that slot, so null strings are left
    // unwritten.
    int __id1 = name != null ? __ID_name : 0;
    String no = entity.getNo();
    int __id2 = no != null ? __ID_no : 0;
    String password = entity.getPassword();
    int __id3 = password != null ? __ID_password : 0;
    String newPassword = entity.getNewPassword();
    int __id4 = newPassword != null ? __ID_newPassword : 0;

    // PUT_FLAG_FIRST opens the record with the first four strings; the second call, flagged
    // PUT_FLAG_COMPLETE, must follow it to finish the write.
    collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, name, __id2, no, __id3, password, __id4, newPassword);

    Long id = entity.getId();
    String registrationCode = entity.getRegistrationCode();
    int __id5 = registrationCode != null ? __ID_registrationCode : 0;
    // A null id is sent as 0, which the store treats as a new object and answers with a fresh id;
    // the trailing zero slots carry nothing.
    long __assignedId = collect313311(cursor, id != null ? id : 0, PUT_FLAG_COMPLETE, __id5, registrationCode, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  static final class Factory implements CursorFactory<Relay> {
    @Override
    public Cursor<Relay> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new RelayCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }
}
