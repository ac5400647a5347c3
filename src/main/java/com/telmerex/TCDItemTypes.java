/*
 * Defines int and long codes for content item types and a table from names to codes. The int codes
 * from PUBLICATION to PUBLICATION_TARGET are distinct single bits (1, 2, 4 … 512), so they combine
 * with bitwise OR, as TEMPLATE does. Codes beyond the int range are long. TYPE_MAPPING pairs each
 * lowercase name with its code and casts the int constants to long, so that every second element
 * boxes to Long rather than Integer and all entries share one type.
 */
package com.telmerex;

public class TCDItemTypes
{
  /**
   * Private constructor: the class only holds constants and cannot be instantiated from outside.
   */
  private TCDItemTypes() { }

    // Elemental content/structure item types
    public static final int NULL            			= 0;
    /**
     * -1, distinct from NULL's 0 and from every positive code here.
     */
    public static final int IDNULL          			= -1;
    public static final int PUBLICATION     			= 1;
    public static final int FOLDER          			= 2;
    public static final int STRUCTURE_GROUP 			= 4;
    public static final int SCHEMA          			= 8;
    public static final int COMPONENT       			= 16;
    public static final int COMPONENT_TEMPLATE 			= 32;
    public static final int PAGE            			= 64;
    public static final int PAGE_TEMPLATE   			= 128;
    public static final int TARGET_GROUP   				= 256;
    public static final int PUBLICATION_TARGET			= 512;
    // Generic shared attributes
    public static final int TARGET_TYPE	    			= 0x2000000;
    public static final int TARGET_DESTINATION			= 0x4000000;
    
    public static final int TRANSACTION     = 66560;

    /**
     * 32 | 128 = 160, a code carrying both template bits.
     */
    public static final int TEMPLATE        = (COMPONENT_TEMPLATE | PAGE_TEMPLATE);
    /**
     * 4294967344 exceeds the int maximum of 2147483647, so this and the later 64-bit codes are
     * long fields written with an L suffix.
     */
    public static final long COMPONENT_PRESENTATION     = 4294967344L;

    // Composite item types, based on a 64 bit value.
    public static final long COMPONENT_PRESENTATION_META   = 73014444080L;
    /**
     * Without the L, a hex literal wider than 32 bits would not compile.
     */
    public static final long BINARY                        = 0x200000010L;
    public static final long COMPONENT_META                = 206158430224L;
    public static final long BINARY_META                   = 481036337168L;
    public static final long PAGE_META                     = 1168231104576L;
    public static final long LINK_INFO                     = 52776558133312L;
    
    public static final long VARIANT_ID					   = 281474976710672L;
    // Derived item types, based on a 64 bit value.
    public static final long META                         = 0x1000000000L;
    // Alias of BINARY
    public static final long BINARY_COMPONENT             = BINARY;
    // Composite link item types
    public static final long PAGE_LINK_INFO               = 87960930222144L;
    public static final long COMPONENT_LINK_INFO          = 158329674399760L;
    public static final long ITEM_LINK                    = 52776558133248L;
    public static final long LINK                         = 17592186044416L;
    
    
    public static final long TAXONOMY 	   				  = 281474976710720L;
    public static final long KEYWORD_META 	   		  	  = 4785074604081216L;

    // Mapping of type names to item type values.
    public static final Object[][] TYPE_MAPPING = new Object[][] {
        { "pub", (long) TCDItemTypes.PUBLICATION},
        { "component", (long) TCDItemTypes.COMPONENT},
        { "page", (long) TCDItemTypes.PAGE},
        { "template", (long) TCDItemTypes.TEMPLATE},
        { "componenttemplate", (long) TCDItemTypes.COMPONENT_TEMPLATE},
        { "pagetemplate", (long) TCDItemTypes.PAGE_TEMPLATE},
        { "schema", (long) TCDItemTypes.SCHEMA},
        { "componentpresentation", TCDItemTypes.COMPONENT_PRESENTATION},
        { "componentpresentationmeta", TCDItemTypes.COMPONENT_PRESENTATION_META},
        { "binary", TCDItemTypes.BINARY},
        { "binarymeta", TCDItemTypes.BINARY_META},
        { "pagemeta", TCDItemTypes.PAGE_META},
        { "componentmeta", TCDItemTypes.COMPONENT_META},
        { "reference", TCDItemTypes.ITEM_LINK},
        { "pagelinkinfo", TCDItemTypes.PAGE_LINK_INFO},
        { "componentlinkinfo", TCDItemTypes.COMPONENT_LINK_INFO},
        { "linkinfo", TCDItemTypes.LINK_INFO},
        { "variant", TCDItemTypes.VARIANT_ID},    
        { "taxonomy", TCDItemTypes.TAXONOMY},
        { "keywordmeta", TCDItemTypes.KEYWORD_META},
        { "structuregroup", (long) TCDItemTypes.STRUCTURE_GROUP}
    };

}
