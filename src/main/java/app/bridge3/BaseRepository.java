/*
 * Empty base class with no members; SearchRepository extends it.
 */
package app.bridge3;

class BaseRepository {
}
