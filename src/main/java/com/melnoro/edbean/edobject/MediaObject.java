package com.melnoro.edbean.edobject;

/**
 * Marks the objects that refer to media resources of a document (images, attachments, pencil
 * data, paints, groups). Nothing calls members through this type.
 */
public interface MediaObject {
}
