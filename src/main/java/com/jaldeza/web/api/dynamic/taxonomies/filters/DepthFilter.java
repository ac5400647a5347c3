/*
 * Turns a depth limit and a direction into a nested-set range condition comparing TF1 against TF
 * by left, right and depth values; CompositeFilter picks these filters out by their name and joins
 * their fragments with OR.
 */
package com.jaldeza.web.api.dynamic.taxonomies.filters;

public class DepthFilter implements WebTaxonomyFilter {

    public static final String FILTER_NAME = "DepthFilter";

    /**
     * Only these two direction values produce output; any other value gives an empty condition and
     * an empty URI form.
     */
    public static final int FILTER_UP = 0;
    public static final int FILTER_DOWN = 1;
    public static final int UNLIMITED_DEPTH = -1;

    private final int maximumDepth;
    private final int depthDirection;

    /**
     * Filters the taxonomy hierarchy based on keywords maximum depth and a direction
     *
     * @param maximumDepth   The maximum depth to consider in the filter i.e. infinity / unlimited depth is -1
     * @param depthDirection the direction in the depth i.e. FILTER_UP = 0 / FILTER_DOWN = 1
     */
    public DepthFilter(int maximumDepth, int depthDirection) {
        this.maximumDepth = maximumDepth;
        this.depthDirection = depthDirection;
    }

    @Override
    public String filterTaxonomyContext() {
        StringBuilder outputBuffer = new StringBuilder("");

        // Down keeps TF1 rows whose left/right interval lies inside TF's; e.g. depth 2 gives
        // "TF1.left>=TF.left AND TF1.right<=TF.right AND TF1.depth<=TF.depth+2".
        if (this.depthDirection == FILTER_DOWN) {
            outputBuffer.append("TF1.left>=TF.left AND TF1.right<=TF.right");
            // A negative depth other than -1 also skips the depth clause, so it acts as unlimited.
            if (this.maximumDepth != UNLIMITED_DEPTH && this.maximumDepth >= 0) {
                outputBuffer.append(" AND TF1.depth<=TF.depth+");
                outputBuffer.append(this.maximumDepth);
            }
        } else if (this.depthDirection == FILTER_UP) {
            // Up reverses the containment, keeping TF1 rows whose interval encloses TF's, bounded
            // to at most maximumDepth levels above when a limit is set.
            outputBuffer.append("TF1.left<=TF.left AND TF1.right>=TF.right");
            if (this.maximumDepth != UNLIMITED_DEPTH && this.maximumDepth >= 0) {
                outputBuffer.append(" AND TF1.depth>=TF.depth - ");
                outputBuffer.append(this.maximumDepth);
            }
        }

        return outputBuffer.toString();
    }

    @Override
    public String toTaxonomyFilterUriRepresentation() {
        // Depth comes before direction, matching constructor order, e.g. "DepthFilter(-1,0)".
        if (this.depthDirection == FILTER_UP || this.depthDirection == FILTER_DOWN) {
            return String.format("DepthFilter(%d,%d)", this.maximumDepth, this.depthDirection);
        }
        return "";
    }

    @Override
    public String getFilterName() {
        // CompositeFilter compares this name to decide which filters to cast to DepthFilter, so it
        // must stay equal to FILTER_NAME.
        return FILTER_NAME;
    }

    @Override
    public String toString() {
        String direction;
        switch (this.depthDirection) {
            case FILTER_DOWN:
                direction = "Down";
                break;
            case FILTER_UP:
                direction = "Up";
                break;
            default:
                direction = "None";
        }

        return "DepthFilter (MaxDepth: " + this.maximumDepth + ", Direction: " + direction + ")";
    }
}
