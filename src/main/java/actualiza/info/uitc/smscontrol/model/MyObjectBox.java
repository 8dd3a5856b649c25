package actualiza.info.uitc.smscontrol.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
  /**
   * Builds the store from the Relay model below and registers Relay_ as that entity's binding.
   */
  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());

    builder.entity(Relay_.__INSTANCE);
    return builder;
  }

  /**
   * Every id/uid pair here must match Relay_ and stay the same across releases, or stored Relay
   * data no longer lines up with its properties.
   */
  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // The last ids must name the highest ids in use: entity 1 and property 6, which is
    // registrationCode. There are no indexes or relations, so both are zero.
    modelBuilder.lastEntityId(1, 5229422166836433518L);
    modelBuilder.lastIndexId(0, 0L);
    modelBuilder.lastRelationId(0, 0L);
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Relay");
    entityBuilder.id(1, 5229422166836433518L).lastPropertyId(6, 161579561790830255L);
    entityBuilder.flags(1);
    entityBuilder.property("id", 6).id(1, 2491227527297856905L).flags(3);
    entityBuilder.property("name", 9).id(2, 7566014649347537081L);
    // Property ids do not follow declaration order: no is 4 and password is 3.
    entityBuilder.property("no", 9).id(4, 9084405464131970817L);
    entityBuilder.property("password", 9).id(3, 3902763433881623469L);
    entityBuilder.property("newPassword", 9).id(5, 5230243544779114582L);
    entityBuilder.property("registrationCode", 9).id(6, 161579561790830255L);
    entityBuilder.entityDone();
    return modelBuilder.build();
  }
}
