/*
 * Packs a three-state Boolean into one byte and unpacks it again, with toBoolean undoing toByte.
 */
package unnamed;

public final class BooleanConverter
{
    // -1 stands for a missing (null) value
    public static byte toByte(Boolean value)
    {
        return value != null ? value.booleanValue() ? (byte) 1 : (byte) 0 : (byte) -1;
    }

    public static Boolean toBoolean(byte value)
    {
        Boolean localBoolean;
        switch (value)
        {
        case 0:
            localBoolean = Boolean.FALSE;
            break;
        case 1:
            localBoolean = Boolean.TRUE;
            break;
        // Every byte other than 0 and 1 decodes to null, for example -1 or 7, so a round trip
        // keeps null as null.
        default:
            localBoolean = null;
            break;
        }
        return localBoolean;
    }
}
