/*
 * Holds one tag request built by RetryRequestManager: its type, tag, request id and the encoded
 * packet, so the manager can resend the same bytes and match replies by rid. The static block
 * fills a three-entry string table that only toString reads.
 */
package cn.jpush.android.cache;

/**
 * Pending Request Bean
 *
 */
final class PendingRequest {

    public byte type;
    public String tag;
    public long rid;
    public byte[] packet;
    private static final String[] strings;
    /**
     * Manager passed in at construction; nothing in this class reads it.
     */
    final RetryRequestManager owner;

    public PendingRequest(RetryRequestManager og, byte type, String tag, long rid, byte[] packet) {
        owner = og;
        // The cast changes nothing because the parameter is already a byte.
        this.type = (byte) type;
        this.tag = tag;
        this.rid = rid;
        this.packet = packet;
    }

    @Override
    public final String toString() {
        // Joins table entries 2, 0 and 1 with the type, the tag in single quotes and the rid, then
        // closes with a brace.
        return strings[2] + type + strings[0] + tag + '\'' + strings[1] + rid + '}';
    }

    static {
        // Fills slots 0, 1 and 2 in that order: flag moves from -1 to 0 to 1, and the pass with
        // flag 1 publishes the array into strings.
        String[] strings2 = new String[3];
        String tmp = "";
        int flag = -1;
        int pos = 0;
        do {
            char[] charArray;
            int length;
            boolean up;
            charArray = tmp.toCharArray();
            length = charArray.length;
            int offset = 0;
            // a string of at most one char is decoded without a length check
            up = length <= 1;
            // up forces one pass into the loop even when the string is shorter than two chars;
            // each char is XORed with a key picked by its position modulo 5.
            while (up || length > offset) {
                char originalStr = charArray[offset];
                int key;
                switch (offset % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 45;
                        break;
                }
                charArray[offset] = (char) (originalStr ^ key);
                offset++;
                up = false;
            }
            tmp = new String(charArray).intern();
            switch (flag) {
                case 0:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 2;
                    flag = 1;
                    continue;
                case 1:
                    strings2[pos] = tmp;
                    strings = strings2;
                    break;
                default:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 1;
                    flag = 0;
                    continue;
            }
            break;
        } while (true);
    }
}
