package me.soundwave.soundwave.model;

/**
 * Indicates that the type can be mapped to
 * one of type T.
 *
 * @param <T> the mappee type.
 */
public interface Mappable<T> {

    /**
     * Performs the mapping.
     *
     * @return the mapped instance.
     */
    public T mapTo();
}
