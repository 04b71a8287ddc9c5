package ru.talvovio.splitter.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One day's wedge: the incomes and the consumption of that day, the part invested, and the wedge
 * itself, add - out + addExtra. The date is the start of the day, local time, in milliseconds.
 */
@Entity(tableName = "wedges_table")
data class Wedge(
    @PrimaryKey val date: Long,
    val add: Double,
    val out: Double,
    val addExtra: Double,
    val invest: Double,
    val sum: Double
) : Serializable
