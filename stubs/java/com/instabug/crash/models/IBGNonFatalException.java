// Stand-in for Instabug (IBGNonFatalException): the vendor service needs keys and config this project does not hold; keeps what it is given, sends nothing.
package com.instabug.crash.models;

public final class IBGNonFatalException {
    private final Throwable throwable;
    private final Level level;

    private IBGNonFatalException(Throwable throwable, Level level) {
        this.throwable = throwable;
        this.level = level;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Level getLevel() {
        return level;
    }

    public enum Level {
        INFO, WARNING, ERROR, CRITICAL
    }

    public static final class Builder {
        private final Throwable throwable;
        private Level level = Level.ERROR;

        public Builder(Throwable throwable) {
            this.throwable = throwable;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public IBGNonFatalException build() {
            return new IBGNonFatalException(throwable, level);
        }
    }
}
