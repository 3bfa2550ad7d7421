package app.config.params;

/**
 * <pre>
 * KeyEnvelope holds a key value together with its version and params.
 * </pre>
 */
public final class KeyEnvelope extends
        d.e.c.a.t0.a.e0<KeyEnvelope, KeyEnvelope.KeyEnvelopeBuilder> implements
        KeyEnvelopeOrBuilder {
    public KeyEnvelope() {
        keyValue_ = d.e.c.a.t0.a.m.e;
    }
    public static final int PARAMS_FIELD_NUMBER = 3;
    public KeyParams params_;

    /**
     * <pre>
     * KeyParams contains the params of the key.
     * </pre>
     */
    @Override
    public boolean hasParams() {
        return params_ != null;
    }
    /**
     * <pre>
     * KeyParams contains the params of the key.
     * </pre>
     */
    @Override
    public KeyParams getParams() {
        return params_ == null ? KeyParams.getDefaultInstance() : params_;
    }
    /**
     * <pre>
     * KeyParams contains the params of the key.
     * </pre>
     */
    private void setParams(KeyParams value) {
        value.getClass();
        params_ = value;
    }
    /**
     * <pre>
     * KeyParams contains the params of the key.
     * </pre>
     */
    private void mergeParams(KeyParams value) {
        value.getClass();
        if (params_ != null &&
                params_ != KeyParams.getDefaultInstance()) {
            params_ =
                    KeyParams.newBuilder(params_).mergeFrom(value).buildPartial();
        } else {
            params_ = value;
        }
    }
    /**
     * <pre>
     * KeyParams contains the params of the key.
     * </pre>
     */
    private void clearParams() {  params_ = null;
    }

    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public d.e.c.a.t0.a.m keyValue_;
    /**
     * <pre>
     * key_value contains the value of the key.
     * </pre>
     */
    @Override
    public d.e.c.a.t0.a.m getKeyValue() {
        return keyValue_;
    }
    /**
     * <pre>
     * key_value contains the value of the key.
     * </pre>
     */
    private void setKeyValue(d.e.c.a.t0.a.m value) {
        value.getClass();
        keyValue_ = value;
    }
    /**
     * <pre>
     * key_value contains the value of the key.
     * </pre>
     */
    private void clearKeyValue() {
        keyValue_ = getDefaultInstance().getKeyValue();
    }

    public static final int VERSION_FIELD_NUMBER = 1;
    public int version_;
    /**
     * <pre>
     * version contains the version of the key.
     * </pre>
     */
    @Override
    public int getVersion() {
        return version_;
    }
    /**
     * <pre>
     * version contains the version of the key.
     * </pre>
     */
    private void setVersion(int value) {

        version_ = value;
    }
    /**
     * <pre>
     * version contains the version of the key.
     * </pre>
     */
    private void clearVersion() {

        version_ = 0;
    }

    public static KeyEnvelope parseFrom(
            java.nio.ByteBuffer data)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KeyEnvelope parseFrom(
            java.nio.ByteBuffer data,
            d.e.c.a.t0.a.v extensionRegistry)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KeyEnvelope parseFrom(d.e.c.a.t0.a.m data)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KeyEnvelope parseFrom(
            d.e.c.a.t0.a.m data,
            d.e.c.a.t0.a.v extensionRegistry)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KeyEnvelope parseFrom(byte[] data)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static KeyEnvelope parseFrom(
            byte[] data,
            d.e.c.a.t0.a.v extensionRegistry)
            throws d.e.c.a.t0.a.h0 {
        return d.e.c.a.t0.a.e0.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static KeyEnvelope parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static KeyEnvelope parseFrom(
            java.io.InputStream input,
            d.e.c.a.t0.a.v extensionRegistry)
            throws java.io.IOException {
        return d.e.c.a.t0.a.e0.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KeyEnvelope parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static KeyEnvelope parseDelimitedFrom(
            java.io.InputStream input,
            d.e.c.a.t0.a.v extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static KeyEnvelope parseFrom(d.e.c.a.t0.a.n input)
            throws java.io.IOException {
        return d.e.c.a.t0.a.e0.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static KeyEnvelope parseFrom(
            d.e.c.a.t0.a.n input,
            d.e.c.a.t0.a.v extensionRegistry)
            throws java.io.IOException {
        return d.e.c.a.t0.a.e0.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static KeyEnvelopeBuilder newBuilder() {
        return (KeyEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static KeyEnvelopeBuilder newBuilder(KeyEnvelope prototype) {
        return (KeyEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * Builder for KeyEnvelope.
     * </pre>
     */
    public static final class KeyEnvelopeBuilder extends
            d.e.c.a.t0.a.e0.b_2<
                    KeyEnvelope, KeyEnvelopeBuilder> implements
            KeyEnvelopeOrBuilder {
        // Construct using KeyEnvelope.newBuilder()
        public KeyEnvelopeBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * KeyParams contains the params of the key.
         * </pre>
         */
        @Override
        public boolean hasParams() {
            return instance.hasParams();
        }
        /**
         * <pre>
         * KeyParams contains the params of the key.
         * </pre>
         */
        @Override
        public KeyParams getParams() {
            return instance.getParams();
        }
        /**
         * <pre>
         * KeyParams contains the params of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder setParams(KeyParams value) {
            copyOnWrite();
            instance.setParams(value);
            return this;
        }
        /**
         * <pre>
         * KeyParams contains the params of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder setParams(
                KeyParams.KeyParamsBuilder builderForValue) {
            copyOnWrite();
            instance.setParams(builderForValue.build());
            return this;
        }
        /**
         * <pre>
         * KeyParams contains the params of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder mergeParams(KeyParams value) {
            copyOnWrite();
            instance.mergeParams(value);
            return this;
        }
        /**
         * <pre>
         * KeyParams contains the params of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder clearParams() {  copyOnWrite();
            instance.clearParams();
            return this;
        }

        /**
         * <pre>
         * key_value contains the value of the key.
         * </pre>
         */
        @Override
        public d.e.c.a.t0.a.m getKeyValue() {
            return instance.getKeyValue();
        }
        /**
         * <pre>
         * key_value contains the value of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder setKeyValue(d.e.c.a.t0.a.m value) {
            copyOnWrite();
            instance.setKeyValue(value);
            return this;
        }
        /**
         * <pre>
         * key_value contains the value of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder clearKeyValue() {  copyOnWrite();
            instance.clearKeyValue();
            return this;
        }

        /**
         * <pre>
         * version contains the version of the key.
         * </pre>
         */
        @Override
        public int getVersion() {
            return instance.getVersion();
        }
        /**
         * <pre>
         * version contains the version of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder setVersion(int value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }
        /**
         * <pre>
         * version contains the version of the key.
         * </pre>
         */
        public KeyEnvelopeBuilder clearVersion() {  copyOnWrite();
            instance.clearVersion();
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            d.e.c.a.t0.a.e0.i method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new KeyEnvelope();
            }
            case NEW_BUILDER: {
                return new KeyEnvelopeBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "version_",
                        "keyValue_",
                        "params_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002" +
                                "\n\u0003\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                d.e.c.a.t0.a.j1<KeyEnvelope> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyEnvelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new d.e.c.a.t0.a.e0.c_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    public static final KeyEnvelope DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new KeyEnvelope();
        d.e.c.a.t0.a.e0.registerDefaultInstance(KeyEnvelope.class, DEFAULT_INSTANCE);
    }

    public static KeyEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile d.e.c.a.t0.a.j1<KeyEnvelope> PARSER;

    public static d.e.c.a.t0.a.j1<KeyEnvelope> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
