package ru.talvovio.splitter.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What a day's wedge adds to the totals: the wedge and the part of it invested.
 */
@Entity(tableName = "totals_table")
data class Total(
    @PrimaryKey val date: Long,
    val wedge: Double,
    val invest: Double
)
