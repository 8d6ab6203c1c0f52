/*
 * Holds one config and six data sources given to the constructor, none of which can be reassigned;
 * getConfig returns the config, and getStatus reads the config's type field.
 */
package unnamed;

public final class SessionState extends SessionBase {

    public final DataSource badgeSource;

    public final DataSource extraSource;

    public final DataSource footerSource;

    public final DataSource iconSource;

    public final DataSource subtitleSource;

    public final DataSource titleSource;

    public final TypedValue2 config;

    public SessionState(TypedValue2 config, DataSource titleSource, DataSource subtitleSource, DataSource iconSource, DataSource badgeSource, DataSource footerSource, DataSource extraSource) {
        this.config = config;
        this.titleSource = titleSource;
        this.subtitleSource = subtitleSource;
        this.iconSource = iconSource;
        this.badgeSource = badgeSource;
        this.footerSource = footerSource;
        this.extraSource = extraSource;
    }


    @Override
    public final TypedValueBase getConfig() {
        return config;
    }

    @Override
    public final KeyParams getStatus() {
        // The status is read straight from config.type, so it reflects whatever that field holds
        // when this is called.
        return config.type;
    }


}
