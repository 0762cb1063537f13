// Stand-in for LitePal (not served by any registry here): the table-model superclass. The tree
// makes no LitePal CRUD call, so it adds nothing (and no fields, since Gson serialises subclasses).
package org.litepal.crud;

public class LitePalSupport {
}
