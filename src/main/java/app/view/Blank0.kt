/*
 * Empty BlankFrag subclass; its distinct class name gives pager slot 0 its own fragment tag.
 */
package app.view

import app.view.frag.BlankFrag

class Blank0 : BlankFrag()
