package net.p3pp3rf1y.sophisticatedstorage.block;

/**
 * A column's fluid split at one segment: the part below it, the part it holds and the part above it.
 */
public record TankFluidPartition(int lower, int dropped, int upper) {
	/**
	 * Liquid fills the segments from the bottom and gas from the top, each holding capacity / height.
	 * The last segment filled also takes what is left over, so the three parts always add up to the
	 * amount, even above capacity.
	 */
	public static TankFluidPartition split(int height, int index, int capacity, int amount, boolean gaseous) {
		int segment = capacity / height;
		int before = gaseous ? height - 1 - index : index;
		int upToSegment = filled(before, height, segment, amount);
		int throughSegment = filled(before + 1, height, segment, amount);
		int rest = amount - throughSegment;
		return gaseous ? new TankFluidPartition(rest, throughSegment - upToSegment, upToSegment) : new TankFluidPartition(upToSegment, throughSegment - upToSegment, rest);
	}

	private static int filled(int segments, int height, int segment, int amount) {
		return segments >= height ? amount : (int) Math.min(amount, (long) segments * segment);
	}
}
