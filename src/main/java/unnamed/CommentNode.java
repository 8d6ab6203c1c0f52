/*
 * Represents a markup comment whose value is the text between the comment delimiters. writeHead
 * serializes it as <!--value-->, first indenting in pretty-print mode when the node is the first
 * child of a block-formatted element. toString reuses toHtml. parseComment reinterprets the value
 * as a declaration by reparsing it as an XML start tag.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;

public final class CommentNode extends ValueNode {
    @Override
    public final String toString() {
        return toHtml();
    }

    public CommentNode(String str) {
        this.value = str;
    }

    public final DeclarationNode parseComment() {
        String s = getValue();
        // Drops the first and last characters, so value must be at least two characters long or
        // substring throws. For example, "?xml version=\"1.0\"?" becomes "xml version=\"1.0\"".
        String substring = s.substring(1, s.length() - 1);
        // An inner text longer than one character that starts with "!" or "?" yields null without
        // parsing.
        if (substring.length() > 1 && (substring.startsWith("!") || substring.startsWith("?"))) {
            return null;
        } else {
            MarkupTreeBuilder treeBuilder = new XmlMarkupBuilder();
            Logger2 parser = new Logger2(treeBuilder);
            parser.settings = ParseOptions.preserveCase;
            // The inner text is wrapped as "<...>" and parsed as XML with case preserved. The
            // example above parses as element xml with attribute version.
            DocumentNode document = treeBuilder.parse(new StringReader(ProtoFieldKind.concat("<", substring, ">")), getBaseUri(), parser);
            // If parsing produced no child element, null is returned.
            if (document.getRoot().getChildElements().size() <= 0) {
                return null;
            }
            ElementNode element = (ElementNode) document.getRoot().getChildNodes().get(0);
            // The tag name is normalized by the document parser's settings. The flag tests the
            // original value, not the stripped text, for a leading "!".
            DeclarationNode declaration = new DeclarationNode(((ParseOptions) Constants.parserOf(document).settings).normalizeTag(element.tag.name), s.startsWith("!"));
            declaration.getAttributes().addAll(element.getAttributes());
            return declaration;
        }
    }

    @Override
    public final void writeHead(Appendable appendable, int i, OutputOptions options) throws IOException {
        // Indents only when pretty-printing and this node is at sibling index 0 of a
        // block-formatted element parent.
        if (options.prettyPrint && siblingIndex == 0) {
            MarkupNode parent = parentNode;
            if ((parent instanceof ElementNode) && ((ElementNode) parent).tag.formatAsBlock) {
                indent(appendable, i, options);
            }
        }
        appendable.append("<!--").append(getValue()).append("-->");
    }

    @Override
    public final MarkupNode cloneNode() {
        return (CommentNode) super.cloneNode();
    }

    @Override
    public final Object clone() {
        return (CommentNode) super.cloneNode();
    }
}
