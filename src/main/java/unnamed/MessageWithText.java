/*
 * Protocol message that adds one string field, number 1, to the base message's fields.
 */
package unnamed;

public final class MessageWithText extends ProtoMessage {
    /**
     * Field 1, written only when not empty.
     */
    public String text = "";

    public MessageWithText() {
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty text adds nothing to the size, matching writeTo, which skips it; both methods
        // must test the same condition or the computed size and the written bytes would disagree.
        if (!this.text.equals("")) {
            size += ProtoOutput.computeStringSize(1, this.text);
        }
        return size;
    }

    @Override
    public final void writeTo(ProtoOutput output) throws ProtoWriteException {
        if (!this.text.equals("")) {
            output.writeString(1, this.text);
        }
        super.writeTo(output);
    }
}
