package ranges;

/**
 * Superclass of RangesKt; nothing is called on it.
 */
public class RangesKtBase {
}
