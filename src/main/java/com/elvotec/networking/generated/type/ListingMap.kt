/*
 * Delegates all Map reads to the given fields and serves as both PropertyMap and
 * PropertyResultMap.
 */
package com.elvotec.networking.generated.type

class ListingMap(__fields: Map<String, Any?>): Map<String, Any?> by __fields, PropertyMap, PropertyResultMap
