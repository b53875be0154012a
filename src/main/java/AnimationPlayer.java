public final class AnimationPlayer {
    public int boundsWidth = 180;
    public int boundsHeight = 150;
    public int offsetX = 70;
    public int offsetY = 50;
    public int velocityX = 0;
    public int velocityY = 0;
    public int accelX = 0;
    public int accelY = 0;
    public int moveDelay = 0;
    public int hitTimer = 0;
    public int attackTimer = 0;
    public int stunTimer = 0;
    public int jumpTimer = 0;
    public boolean paused;
    public long startTime;
    public long endTime;
    public byte animIndex = 0;
    public boolean finished;
    public boolean active = true;
    public long lastUpdate;
    int health = 100;
    SpriteSheet spriteData;
    int actionId;
    short[]           parameters;
    private boolean mirrorX, mirrorY;
    short[] cornersA = new short[4];
    short[] cornersB = new short[4];
    boolean collided;
    long collisionTime;
    int typeId;

    public boolean dead;
    public int score;
    public boolean hidden;
    public boolean onGround;
    private long lastTwoSecondMark;
    private long lastHalfSecondMark;

    public AnimationPlayer() {
        this.lastTwoSecondMark = System.currentTimeMillis();
        this.lastHalfSecondMark = System.currentTimeMillis();
    }

    public long startTimestamp;
    public long elapsed;

    public AnimationPlayer(int x, int y) {
        this();
        this.posX = x;
        this.posY = y;
    }

    public AnimationPlayer(int type) {
        this();
        this.typeId = type;
    }

    /**
     * frameBoxes holds 8 entries per frame, as two boxes of four (A then B). So base is frame *
     * 8; for example, frame 3 reads entries 24 to 31.
     */
    public final void calculateFrameCorners() {
        if (frameNumber >= 0 && spriteData.frameBoxes != null) {
            int base = frameNumber << 3;
            // Mirroring in X swaps entries 1 and 3 and negates them. The byte cast keeps the
            // negated values in -128..127.
            if (mirrorX) {
                cornersA[1] = (byte) -spriteData.frameBoxes[base + 3];
                cornersA[3] = (byte) -spriteData.frameBoxes[base + 1];
                cornersB[1] = (byte) -spriteData.frameBoxes[base + 3 + 4];
                cornersB[3] = (byte) -spriteData.frameBoxes[base + 1 + 4];
            } else {
                cornersA[1] = spriteData.frameBoxes[base + 1];
                cornersA[3] = spriteData.frameBoxes[base + 3];
                cornersB[1] = spriteData.frameBoxes[base + 1 + 4];
                cornersB[3] = spriteData.frameBoxes[base + 3 + 4];
            }

            // Mirroring in Y does the same to entries 0 and 2.
            if (mirrorY) {
                cornersA[0] = (byte) -spriteData.frameBoxes[base + 2];
                cornersA[2] = (byte) -spriteData.frameBoxes[base];
                cornersB[0] = (byte) -spriteData.frameBoxes[base + 2 + 4];
                cornersB[2] = (byte) -spriteData.frameBoxes[base + 4];
            } else {
                cornersA[0] = spriteData.frameBoxes[base];
                cornersA[2] = spriteData.frameBoxes[base + 2];
                cornersB[0] = spriteData.frameBoxes[base + 4];
                cornersB[2] = spriteData.frameBoxes[base + 2 + 4];
            }
        }
    }

    /**
     * Sequence position and timer reset only when the action actually changes. Setting the current
     * action again keeps the playback where it is.
     */
    final void setAction(int action) {
        if (action != this.actionId) {
            this.actionId = action;
            sequenceIndex = 0;
            frameTimer = 0;
            loadFrame();
        }
    }

    /**
     * Each action row in actionSteps holds (frame, length) pairs, so sequence step n sits at index
     * 2n.
     */
    private void loadFrame() {
        frameNumber = this.spriteData.actionSteps[this.actionId][this.sequenceIndex << 1];
        // The frame byte is treated as unsigned 0..255; for example, -3 becomes 253.
        if(frameNumber < 0) {
            frameNumber+=256;
        }
        this.frameLength = this.spriteData.actionSteps[this.actionId][(this.sequenceIndex << 1) + 1];
    }

    /**
     * Draws the current frame first, then advances the timer, so a new frame appears on the next
     * call. A player with no sheet neither draws nor steps a frame.
     */
    final void update() {
        // Type 30 draws in screen coordinates; every other type draws relative to the camera.
        if (spriteData != null)
            if(typeId==30)
              spriteData.draw(0, frameNumber, posX, posY, mirrorY, mirrorX);
            else
            spriteData.draw(0, frameNumber, posX-Game.cameraX, posY-Game.cameraY, mirrorY, mirrorX);
        // A negative frameTimer holds the current frame indefinitely.
        if (frameTimer >= 0)
            ++frameTimer;

        if (spriteData != null && frameTimer >= frameLength) {
            ++sequenceIndex;
            // When the last step finishes, playback wraps to step 0 and sets sequenceEnded. This
            // method never clears that flag.
            if (sequenceIndex >= spriteData.actionLengths[actionId]) {
                sequenceEnded = true;
                sequenceIndex = 0;
            }
            frameTimer = 0;
            loadFrame();
        }
        // Both tick flags are only ever set here, never cleared.
        if (System.currentTimeMillis() - lastTwoSecondMark >= 2000) {
            lastTwoSecondMark = System.currentTimeMillis();
            twoSecondTick = true;
        }
        if (System.currentTimeMillis() - this.lastHalfSecondMark >= 500L) {
            this.lastHalfSecondMark = System.currentTimeMillis();
            this.halfSecondTick = true;
        }
    }

    /**
     * Record layout after the skipped 2-byte header: sheet index, action, 4-byte flags, 1 skipped
     * byte, count byte, posX (2), posY (2), 8 skipped bytes, then the 2-byte params.
     */
    public final void loadFromBytes(byte[] data, int offset) {
        offset += 2;

        // Read animation sheet index (1 byte)
        this.dataIndex = data[offset++];

        // Look up and assign the sprite sheet reference
        this.spriteData = Game.spriteSheets[this.dataIndex];

        // Read action ID / frame sequence index (1 byte)
        this.actionId = data[offset++];

        // Read 4-byte flags word: bit 0 = mirrorY, bit 1 = mirrorX
        int flags = Game.readInt(data, offset, 4);
        offset += 4;
        this.mirrorY = (flags & 1) != 0;
        this.mirrorX = (flags & 2) != 0;

        // Skip 1 byte
        offset++;

        // Read param count: the stored byte shifted right by one
        int paramCount = data[offset++] >> 1;
        this.parameters = new short[paramCount];

        // Read posX: 2 bytes
        this.posX = Game.readInt(data, offset, 2);
        offset += 2;

        // Read posY: 2 bytes
        this.posY = Game.readInt(data, offset, 2);
        offset += 2;

        // Skip 8 bytes
        offset += 8;

        // Read param array: paramCount x 2-byte values
        if (paramCount > 0) {
            for (int idx = 0; idx < paramCount; ++idx) {
                this.parameters[idx] = (short) Game.readInt(data, offset, 2);
                offset += 2;
            }
        }

        // Kick off the first animation action
        this.loadFrame();
    }

    public final int getPosX() {
        return posX;
    }

    public final int getPosY() {
        return posY;
    }

    int posX, posY;
    int dataIndex;
    int tempValue;
    public boolean ready;
    private int frameTimer;
    private int frameLength;
    private int frameNumber;
    int sequenceIndex;
    public boolean looping;
    public boolean sequenceEnded, halfSecondTick;
    public int renderX, renderY;
    public boolean flashing;
    public boolean attacking;
    public long deadline;
    public int layer;
    public boolean timerFired;

    public boolean twoSecondTick;
    int depth;
}
