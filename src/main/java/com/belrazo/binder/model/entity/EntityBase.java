/*
 * Holds the id pair that locates one binder object and turns every property read into an SDK
 * lookup keyed by that pair. Subclasses build their typed getters on these reads, and getReference
 * turns an id-valued property into another handle in the same binder.
 */
package com.belrazo.binder.model.entity;

import com.belrazo.binder.model.SdkFactory;

/**
 * A handle on one binder object: objectId names the binder and id the item in it. The other
 * getters of an entity read the binder SDK's properties for that pair, so an entity rebuilt from
 * id and objectId alone reads the same values.
 */
public class EntityBase {

    private String id;
    private String objectId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    protected String getPropertyStringValue(String key) {
        // Each call goes to the SDK again, and nothing is cached in this class.
        return SdkFactory.getBinderSdk().getPropertyStringValue(objectId, id, key);
    }

    protected long getPropertyLongValue(String key) {
        return SdkFactory.getBinderSdk().getPropertyLongValue(objectId, id, key);
    }

    /**
     * The entity of the given type in the same binder whose id is stored under key, or null when
     * the property is empty.
     */
    protected <T extends EntityBase> T getReference(String key, T entity) {
        String itemId = getPropertyStringValue(key);
        // A null value and an empty string both count as no reference. For example, a file without
        // pages gives null for first_page.
        if (itemId == null || itemId.isEmpty()) {
            return null;
        }
        entity.setId(itemId);
        // The referenced entity is placed in this entity's binder. The objectId is copied from
        // here because the property holds only the item id.
        entity.setObjectId(objectId);
        return entity;
    }
}
