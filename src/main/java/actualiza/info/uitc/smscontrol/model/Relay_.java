/*
 * Holds the ObjectBox metadata for Relay: entity name and id, class, one Property per stored
 * field, the id getter and the cursor factory. MyObjectBox registers __INSTANCE with the store
 * builder, and RelayCursor reads its property ids and id getter when writing.
 */
package actualiza.info.uitc.smscontrol.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Relay_ implements EntityInfo<Relay> {

  public static final String __DB_NAME = "Relay";

  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "Relay";

  public static final Class<Relay> __ENTITY_CLASS = Relay.class;

  public static final CursorFactory<Relay> __CURSOR_FACTORY = new RelayCursor.Factory();

  static final RelayIdGetter __ID_GETTER = new RelayIdGetter();

  /**
   * Static fields initialise in textual order, so __INSTANCE must be created before the Property
   * fields that take it, or they would hold null.
   */
  public final static Relay_ __INSTANCE = new Relay_();

  /**
   * Arguments are ordinal, schema id, type and name; the true flag marks id as the id property.
   * Ordinal and id can differ, for example no has ordinal 2 but id 4.
   */
  public final static Property<Relay> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

  public final static Property<Relay> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

  public final static Property<Relay> no = new Property<>(__INSTANCE, 2, 4, String.class, "no");

  public final static Property<Relay> password = new Property<>(__INSTANCE, 3, 3, String.class, "password");

  public final static Property<Relay> newPassword = new Property<>(__INSTANCE, 4, 5, String.class, "newPassword");

  public final static Property<Relay> registrationCode = new Property<>(__INSTANCE, 5, 6, String.class, "registrationCode");

  /**
   * Listed in ordinal order, 0 to 5.
   */
  public final static Property<Relay>[] __ALL_PROPERTIES = new Property[] {
          id,
          name,
          no,
          password,
          newPassword,
          registrationCode
  };

  public final static Property<Relay> __ID_PROPERTY = id;

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public Class<Relay> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Property<Relay>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Relay> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Relay> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Relay> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  static final class RelayIdGetter implements IdGetter<Relay> {
    @Override
    public long getId(Relay object) {
      Long id = object.getId();
      // A null id is reported as 0, the same value RelayCursor.put sends for a new object.
      return id != null ? id : 0;
    }
  }

}
