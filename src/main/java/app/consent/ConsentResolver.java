/*
 * Maps a consent level string to one of four statuses, each carrying a fixed integer code from 0
 * to 3.
 */
package app.consent;

public interface ConsentResolver {
    ConsentStatus resolveStatus(String level);

    enum ConsentStatus {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        ConsentStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
