/*
 * Describes a one-entity ObjectBox schema, Relay with six properties, and hands it to a
 * BoxStoreBuilder along with Relay_.__INSTANCE so the store can map Relay objects.
 */
package actualiza.info.uitc.smscontrol.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());

    builder.entity(Relay_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Each last id equals the highest id declared below, 1 for entities and 6 for properties; the
    // zero pairs mean no index or relation is declared.
    modelBuilder.lastEntityId(1, 5229422166836433518L);
    modelBuilder.lastIndexId(0, 0L);
    modelBuilder.lastRelationId(0, 0L);
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Relay");
    entityBuilder.id(1, 5229422166836433518L).lastPropertyId(6, 161579561790830255L);
    entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    // A boxed Long id, flagged NON_PRIMITIVE_TYPE, may be null; the id given to each property must
    // match the one in Relay_, and ids are not in declaration order (no is 4, password is 3).
    entityBuilder.property("id", PropertyType.Long).id(1, 2491227527297856905L).flags(PropertyFlags.ID | PropertyFlags.NON_PRIMITIVE_TYPE);
    entityBuilder.property("name", PropertyType.String).id(2, 7566014649347537081L);
    entityBuilder.property("no", PropertyType.String).id(4, 9084405464131970817L);
    entityBuilder.property("password", PropertyType.String).id(3, 3902763433881623469L);
    entityBuilder.property("newPassword", PropertyType.String).id(5, 5230243544779114582L);
    entityBuilder.property("registrationCode", PropertyType.String).id(6, 161579561790830255L);
    entityBuilder.entityDone();
    return modelBuilder.build();
  }
}
