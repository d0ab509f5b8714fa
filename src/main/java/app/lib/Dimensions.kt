package app.lib

fun equalAspectRatio(dim1: Dimensions, dim2: Dimensions): Boolean {
    // Cross-multiplying avoids division, e.g. 4000x3000 vs 1600x1200: 4000*1200 == 1600*3000.
    return (dim1.width * dim2.height) == (dim2.width * dim1.height)
}

private fun dimsWithAspectRatio(dims: List<Dimensions>, aspectRatio: Dimensions): List<Dimensions> {
    return dims.filter { equalAspectRatio(it, aspectRatio) }
}

private const val MINIMAL_WIDTH = 350

private fun pixelCount(dim: Dimensions): Int {
    return dim.width * dim.height
}

private fun findBiggestDimensions(dims: List<Dimensions>): Dimensions {
    // Callers must pass a non-empty list.
    var biggest = dims[0]
    for (dim in dims) {
        if (pixelCount(dim) > pixelCount(biggest)) {
            biggest = dim
        }
    }
    return biggest
}

private fun findSmallerDimensionsWithWidthGreaterThanMin(
    dims: List<Dimensions>,
    greatestDimensions: Dimensions,
    minWidth: Int
): Dimensions {
    var dimensions = greatestDimensions
    for (i in 0 until dims.size) {
        val proposedDimensions = dims[i]
        // Both bounds are strict; with no qualifying entry the starting dimensions are returned
        // unchanged.
        if (minWidth < proposedDimensions.width && proposedDimensions.width < dimensions.width) {
            dimensions = proposedDimensions
        }
    }
    return dimensions
}

private fun findOptimalDimensionsWithAspectRatio(dims: List<Dimensions>, biggestDimensions: Dimensions): Dimensions {
    val dimsWithCorrectAspectRatio = dimsWithAspectRatio(dims, biggestDimensions)
    return findSmallerDimensionsWithWidthGreaterThanMin(
        dimsWithCorrectAspectRatio,
        biggestDimensions,
        MINIMAL_WIDTH
    )
}

/**
 * E.g. [4000x3000, 1600x1200, 640x480, 320x240] all share 4:3 with the biggest, and the narrowest
 * wider than 350 is 640x480.
 */
fun findOptimalDimensions(dims: List<Dimensions>): Dimensions {
    if (dims.isEmpty()) throw RuntimeException("No dimensions")

    var optimal = findOptimalDimensionsWithAspectRatio(dims, findBiggestDimensions(dims))
    // If no listed size is 4:3, this yields Dimensions(4000, 3000) itself.
    if (optimal.height > 1080) optimal = findOptimalDimensionsWithAspectRatio(dims, Dimensions(4000, 3000))
    return optimal
}
